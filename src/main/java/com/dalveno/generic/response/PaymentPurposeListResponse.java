package com.dalveno.generic.response;

public class PaymentPurposeListResponse extends BaseResponse {
}
