/*
 * Converts between the site DTO and the screen model Project, one item or a list at a time.
 * fromDto flattens the property values to JSON text and the status to its name. toDto sends back
 * only identity, contact and position fields, so image, values, status and approval flags are not
 * carried over.
 */
package app.mapper;

import com.dalveno.generic.dto.ProjectDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.entity.Project;

/** Between the site the server sends (ProjectDTO) and the one the screens show (Project). */
public final class ProjectMapper {
    /**
     * Static helpers only; no instances.
     */
    private ProjectMapper() {
    }

    public static Project fromDto(ProjectDTO dto) {
        if (dto == null) return null;
        Project project = new Project();
        project.setId(dto.getId());
        project.setName(dto.getName());
        project.setCode(dto.getCode());
        project.setAddress(dto.getAddress());
        project.setPhone(dto.getMobile());
        project.setImage(dto.getImage());
        project.setLatitude(dto.getLatitude());
        project.setLongitude(dto.getLongitude());
        // A new Gson per call; a null value list stays null rather than becoming "[]".
        project.setProjectValues(dto.getProjectValueList() == null ? null : new Gson().toJson(dto.getProjectValueList()));
        project.setStatus(dto.getStatus() == null ? null : dto.getStatus().getName());
        project.setIsApproved(dto.getIsApproved());
        project.setCanApprove(dto.getCanApprove());
        return project;
    }

    public static List<Project> fromDtos(List<ProjectDTO> dtos) {
        List<Project> projects = new ArrayList<>();
        // A null list gives an empty one, and null entries are skipped, so the result never holds
        // null.
        if (dtos != null) for (ProjectDTO dto : dtos) if (dto != null) projects.add(fromDto(dto));
        return projects;
    }

    /** The site's identity and own values, as a visit or an edit sends it. */
    public static ProjectDTO toDto(Project project) {
        if (project == null) return null;
        ProjectDTO dto = new ProjectDTO();
        dto.setId(project.getId());
        dto.setName(project.getName());
        dto.setCode(project.getCode());
        dto.setAddress(project.getAddress());
        // The phone goes back into the DTO's mobile field, mirroring fromDto.
        dto.setMobile(project.getPhone());
        dto.setLatitude(project.getLatitude());
        dto.setLongitude(project.getLongitude());
        return dto;
    }
}
