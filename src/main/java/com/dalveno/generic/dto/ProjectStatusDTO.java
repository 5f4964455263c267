package com.dalveno.generic.dto;

public class ProjectStatusDTO extends ApproveDTO {
}
