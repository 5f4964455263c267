package com.dalveno.generic.dto;

import java.io.Serializable;

public class ChangePasswordDTO implements Serializable {
}
