/*
 * Holds four independent product DTOs (line, type, group and brand) in a Serializable bean. Each
 * setter replaces only its own field, so changing the line leaves any type, group or brand chosen
 * for an earlier line in place. Clearing the others is left to the caller.
 */
package app.model;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProductTypeDTO;

import java.io.Serializable;

public class ProductClassification implements Serializable {

    private ProductLineDTO line;
    private ProductTypeDTO type;
    private ProductGroupDTO group;
    private ProductBrandDTO brand;

    public ProductClassification() {
    }

    public ProductBrandDTO getBrand() {
        return brand;
    }

    public ProductGroupDTO getGroup() {
        return group;
    }

    public ProductLineDTO getLine() {
        return line;
    }

    public ProductTypeDTO getType() {
        return type;
    }

    public void setBrand(ProductBrandDTO brand) {
        this.brand = brand;
    }

    public void setGroup(ProductGroupDTO group) {
        this.group = group;
    }

    public void setLine(ProductLineDTO line) {
        this.line = line;
    }

    public void setType(ProductTypeDTO type) {
        this.type = type;
    }

}
