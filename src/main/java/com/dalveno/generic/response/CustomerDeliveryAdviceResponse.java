package com.dalveno.generic.response;

public class CustomerDeliveryAdviceResponse extends BaseResponse {
}
