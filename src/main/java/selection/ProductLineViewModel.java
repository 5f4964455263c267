package selection;

import java.io.Serializable;

/** One choice of a selection list (a distributor, customer or project): id, name, code, chosen or not. */
public class ProductLineViewModel implements Serializable {
    private Long id;
    private String name;
    private String code;
    private Boolean selected;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
