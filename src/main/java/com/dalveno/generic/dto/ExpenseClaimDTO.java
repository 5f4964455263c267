/*
 * Declares no members, so its JSON shape is exactly ApproveDTO's.
 */
package com.dalveno.generic.dto;

public class ExpenseClaimDTO extends ApproveDTO {
}
