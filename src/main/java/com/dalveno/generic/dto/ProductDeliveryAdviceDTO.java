package com.dalveno.generic.dto;

public class ProductDeliveryAdviceDTO extends ApproveDTO {
}
