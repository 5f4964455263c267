package com.dalveno.generic.dto;

public class ModularSettingsDTO extends ApproveDTO {
}
