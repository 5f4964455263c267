package com.dalveno.generic.dto;

import java.io.Serializable;

public class AttendanceLocationUpdateReqDTO implements Serializable {
}
