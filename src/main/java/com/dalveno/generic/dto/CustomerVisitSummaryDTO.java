/*
 * Declares no fields of its own, so only Id, Deleted and IsApproved map.
 */
package com.dalveno.generic.dto;

public class CustomerVisitSummaryDTO extends ApproveDTO {
}
