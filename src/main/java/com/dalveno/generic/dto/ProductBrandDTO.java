package com.dalveno.generic.dto;

public class ProductBrandDTO extends ApproveDTO {
}
