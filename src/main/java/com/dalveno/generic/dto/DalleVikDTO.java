package com.dalveno.generic.dto;

public class DalleVikDTO extends ApproveDTO {
}
