package com.dalveno.generic.response;

public class CampaignListResponse extends BaseResponse {
}
