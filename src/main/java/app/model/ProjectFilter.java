/*
 * Collects project filter criteria in a Serializable bean: a project, a distributor and a customer
 * DTO, a start and end Calendar, and a name. Each accessor is a plain read or write of one field,
 * with no validation, defaults or notifications, so any field can be null and the dates can be in
 * either order. Calendar values are kept by reference, so a caller that later edits its own
 * Calendar also changes the filter.
 */
package app.model;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProjectDTO;

import java.io.Serializable;
import java.util.Calendar;

public class ProjectFilter implements Serializable {
    private ProjectDTO project;
    private DistributorDTO distributor;
    private CustomerDTO customer;
    private Calendar startDate;
    private Calendar endDate;
    private String name;

    public ProjectFilter() {
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public String getName() {
        return name;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setName(String name) {
        this.name = name;
    }

}
