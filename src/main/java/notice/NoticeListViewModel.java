/*
 * Holds the notice list as LiveData for the list screen; setNotices uses postValue, so it can be
 * called from any thread, and observers get the value later on the main thread.
 */
package notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.NoticeBoardDTO;

import java.util.List;

public class NoticeListViewModel extends ViewModel {

    private MutableLiveData<List<NoticeBoardDTO>> noticesLiveData = new MutableLiveData<>();

    public LiveData<List<NoticeBoardDTO>> getNotices() {
        return noticesLiveData;
    }

    public void setNotices(List<NoticeBoardDTO> notices) {
        noticesLiveData.postValue(notices);
    }
}
