package com.dalveno.generic.dto;

public class CreditOptionDTO extends ApproveDTO {
}
