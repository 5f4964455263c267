package com.dalveno.generic.dto;

public class ProjectTypeDTO extends ApproveDTO {
}
