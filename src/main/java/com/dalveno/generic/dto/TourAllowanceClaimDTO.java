package com.dalveno.generic.dto;

public class TourAllowanceClaimDTO extends ApproveDTO {
}
