/*
 * Holds the notice shown on a detail screen as observable LiveData; setNotice uses setValue, so it
 * must be called on the main thread.
 */
package notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.NoticeBoardDTO;

public class NoticeDetailViewModel extends ViewModel {
    private MutableLiveData<NoticeBoardDTO> noticeLiveData = new MutableLiveData<>();

    public LiveData<NoticeBoardDTO> getNotice() {
        return noticeLiveData;
    }

    public void setNotice(NoticeBoardDTO notice) {
        noticeLiveData.setValue(notice);
    }
}
