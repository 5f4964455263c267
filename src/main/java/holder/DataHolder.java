package holder;

import java.io.Serializable;
import java.util.List;

/** Carries a list through a fragment's arguments. */
public class DataHolder implements Serializable {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
