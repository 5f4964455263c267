package com.dalveno.generic.dto;

public class BrareZaDTO extends ApproveDTO {
}
