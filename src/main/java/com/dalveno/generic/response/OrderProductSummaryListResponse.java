package com.dalveno.generic.response;

public class OrderProductSummaryListResponse extends BaseResponse {
}
