/*
 * Declares no members; all behaviour comes from the AndroidX FileProvider.
 */
package com.velviria.cute.pet.base.utils;

import androidx.core.content.FileProvider;

public final class PetFileProvider extends FileProvider {
}
