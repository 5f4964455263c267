package com.dalveno.generic.dto;

public class ProductStockDTO extends ApproveDTO {
}
