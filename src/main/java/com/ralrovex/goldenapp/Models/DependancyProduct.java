package com.ralrovex.goldenapp.Models;

import com.ralrovex.goldenapp.Models.Enums.EnumProductType;

/**
 * Reply shape for the dependency check call in METHODS: a product type and name.
 */
public class DependancyProduct {
    public EnumProductType ProductType;
    public String DependancyName;
}
