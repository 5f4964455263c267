package com.dalveno.generic.dto;

public class UserAttendanceDTO extends ApproveDTO {
}
