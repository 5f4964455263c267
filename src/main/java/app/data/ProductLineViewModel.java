/*
 * Holds a product line's id and name as lists show it; both may be null, as with the no-argument
 * constructor.
 */
package app.data;

/** A product line as lists show it (ProductLineMapper). */
public class ProductLineViewModel {
    private Long id;
    private String name;

    public ProductLineViewModel() {
    }

    public ProductLineViewModel(Long id, String name) {
        this.id = id;
        this.name = name;
    }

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
}
