/*
 * Gson model with only the fields it inherits from ApproveDTO.
 */
package com.dalveno.generic.dto;

public class UserLeaveDTO extends ApproveDTO {
}
