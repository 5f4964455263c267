/*
 * Links one site to one product line, keeping the line's name with it for display.
 */
package app.entity;

/** A product line of a site (table site_product_lines; localId is the row key __id). */
public class SiteProductLine {
    /**
     * The local row key, kept apart from id.
     */
    private Long localId;
    private Long id;
    private Long siteId;
    private Long productLineId;
    private String productLineName;

    public Long getLocalId() { return localId; }
    public void setLocalId(Long localId) { this.localId = localId; }
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getSiteId() { return siteId; }
    public void setSiteId(Long siteId) { this.siteId = siteId; }
    public Long getProductLineId() { return productLineId; }
    public void setProductLineId(Long productLineId) { this.productLineId = productLineId; }
    public String getProductLineName() { return productLineName; }
    public void setProductLineName(String productLineName) { this.productLineName = productLineName; }
}
