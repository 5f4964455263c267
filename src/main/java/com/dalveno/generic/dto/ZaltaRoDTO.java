package com.dalveno.generic.dto;

public class ZaltaRoDTO extends ApproveDTO {
}
