/*
 * Immutable holder pairing a CustomerDTO with two amounts fixed in the constructor. The amounts
 * are primitive doubles, so they cannot be null and an absent value has to be passed as a number.
 */
package productGroup;

import com.dalveno.generic.dto.CustomerDTO;

/** A customer with its credit limit and outstanding value, as CustomerNameBinding shows them. */
public class CustomerItemModel {
    private final CustomerDTO customer;
    private final double creditLimit;
    private final double outstandingValue;

    public CustomerItemModel(CustomerDTO customer, double creditLimit, double outstandingValue) {
        this.customer = customer;
        this.creditLimit = creditLimit;
        this.outstandingValue = outstandingValue;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public double getOutstandingValue() {
        return outstandingValue;
    }
}
