/*
 * Two user kinds, Student and Trainer; constant order fixes their ordinals.
 */
package com.ralrovex.goldenapp.Models.Enums;

public enum EnumUserType {
    Student,
    Trainer
}
