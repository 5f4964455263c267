package com.dalveno.generic.response;

public class DealerTypeListResponse extends BaseResponse {
}
