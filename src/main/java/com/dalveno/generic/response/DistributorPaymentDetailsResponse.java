package com.dalveno.generic.response;

public class DistributorPaymentDetailsResponse extends BaseResponse {
}
