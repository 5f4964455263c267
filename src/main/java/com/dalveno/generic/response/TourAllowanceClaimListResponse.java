package com.dalveno.generic.response;

public class TourAllowanceClaimListResponse extends BaseResponse {
}
