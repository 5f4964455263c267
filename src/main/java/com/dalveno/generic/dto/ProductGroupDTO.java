package com.dalveno.generic.dto;

public class ProductGroupDTO extends ApproveDTO {
}
