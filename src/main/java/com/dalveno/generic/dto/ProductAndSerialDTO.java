package com.dalveno.generic.dto;

public class ProductAndSerialDTO extends ApproveDTO {
}
