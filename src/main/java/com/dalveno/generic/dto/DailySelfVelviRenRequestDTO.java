package com.dalveno.generic.dto;

import java.io.Serializable;

public class DailySelfVelviRenRequestDTO implements Serializable {
}
