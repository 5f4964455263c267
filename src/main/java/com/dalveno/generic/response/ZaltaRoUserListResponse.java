package com.dalveno.generic.response;

public class ZaltaRoUserListResponse extends BaseResponse {
}
