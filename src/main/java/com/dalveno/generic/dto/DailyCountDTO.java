/*
 * Adds no fields, so Gson keeps only Id, Deleted and IsApproved and drops any other keys.
 */
package com.dalveno.generic.dto;

public class DailyCountDTO extends ApproveDTO {
}
