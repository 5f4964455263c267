/*
 * An empty subclass of ApproveDTO; extra JSON keys are ignored when Gson parses into it.
 */
package com.dalveno.generic.dto;

public class DailyOrderPaymentInfoDTO extends ApproveDTO {
}
