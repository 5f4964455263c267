/*
 * Adds nothing to ApproveDTO, so it carries only Id, Deleted and IsApproved.
 */
package com.dalveno.generic.dto;

public class ApproveDisapproveDTO extends ApproveDTO {
}
