package com.dalveno.generic.dto;

public class MarketProductTargetAchievementDTO extends ApproveDTO {
}
