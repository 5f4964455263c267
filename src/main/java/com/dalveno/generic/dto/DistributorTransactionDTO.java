package com.dalveno.generic.dto;

public class DistributorTransactionDTO extends ApproveDTO {
}
