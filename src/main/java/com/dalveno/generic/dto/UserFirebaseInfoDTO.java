package com.dalveno.generic.dto;

public class UserFirebaseInfoDTO extends ApproveDTO {
}
