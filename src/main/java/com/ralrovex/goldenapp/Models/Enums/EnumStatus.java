/*
 * Two-value status flag, Active or InActive; declaration order fixes each ordinal.
 */
package com.ralrovex.goldenapp.Models.Enums;

public enum EnumStatus {
    Active,
    InActive
}
