/*
 * Carries a filter record as a plain mutable bean: an id, three text fields, four DTO references,
 * a start and end Calendar, and two Boolean flags, each with its own getter and setter. Nothing
 * here validates or links the fields, so a caller may set any subset and leave the rest null.
 * Getters return the stored references themselves, so a Calendar changed through a getter changes
 * this object too. Serialization works only if each non-null DTO it holds is Serializable as well;
 * otherwise writing it throws NotSerializableException.
 */
package app.model;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

public class CustomerDealerFilter implements Serializable {
    /**
     * Boxed Long, so the id stays null until setId stores one.
     */
    private Long id;
    private String name;
    private String description;
    private String reference;
    private CustomerDTO customer;
    private DealerDTO dealer;
    private DistributorDTO distributor;
    private MarketDTO market;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Boxed Boolean, so active and enabled are null until set, and unboxing getActive() or
     * getEnabled() into a boolean then throws NullPointerException.
     */
    private Boolean active;
    private Boolean enabled;

    public CustomerDealerFilter() {
    }

    public String getName() {
        return name;
    }

    public Boolean getActive() {
        return active;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public String getDescription() {
        return description;
    }

    public String getReference() {
        return reference;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getId() {
        return id;
    }



    public void setName(String name) {
        this.name = name;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
