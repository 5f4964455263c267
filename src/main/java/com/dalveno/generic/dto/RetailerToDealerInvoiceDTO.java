package com.dalveno.generic.dto;

public class RetailerToDealerInvoiceDTO extends ApproveDTO {
}
