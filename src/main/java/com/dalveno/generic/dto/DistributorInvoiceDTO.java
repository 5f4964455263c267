package com.dalveno.generic.dto;

public class DistributorInvoiceDTO extends ApproveDTO {
}
