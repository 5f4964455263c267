package com.dalveno.generic.dto;

public class ProjectOwnerTypeDTO extends ApproveDTO {
}
