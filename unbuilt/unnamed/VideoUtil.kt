// Outside the build: cases and members of src/main/java/unnamed/VideoUtil.kt that nothing in the app uses (third-party code), moved unchanged.
    abstract fun getDurationUs(): Long

    abstract fun setSink(sink: MediaSink)

    abstract fun writeChunk(
        timeUs: Long,
        chunk: MediaChunk,
        body: ChunkBody,
    )

    abstract fun writeHeader(
        timeUs: Long,
        output: HeaderOutput,
    )

        // Searched in this order by findSecurityProvider.
        @JvmField
        val SECURITY_PROVIDER_NAMES =
            arrayOf(
                "GmsCore_OpenSSL",
                "AndroidOpenSSL",
                "Conscrypt",
            )

        /**
         * Four-byte form of the start code: an extra leading zero in front of the 0,0,1 pattern
         * that findNalEnd searches for.
         */
        @JvmField
        val NAL_START_CODE = byteArrayOf(0, 0, 0, 1)

        // Indexed by aspect_ratio_idc, 0..16. Index 0 means unspecified and is treated as square
        // pixels.
        @JvmField
        val ASPECT_RATIO_TABLE =
            floatArrayOf(
                1.0f, // unspecified
                1.0f, // 1:1
                1.0909091f, // 12:11
                0.90909094f, // 10:11
                1.4545455f, // 16:11
                1.2121212f, // 40:33
                2.1818182f, // 24:11
                1.8181819f, // 20:11
                2.909091f, // 32:11
                2.4242425f, // 80:33
                1.6363636f, // 18:11
                1.3636364f, // 15:11
                1.939394f, // 64:33
                1.6161616f, // 160:99
                1.3333334f, // 4:3
                1.5f, // 3:2
                2.0f, // 2:1
            )

        // Scratch space for removeEmulationPrevention. It is reassigned when it grows, so it is
        // only touched while LOCK is held.
        @JvmField
        var emulationPreventionPositions = IntArray(10)

        /**
         * A plain monitor object that only removeEmulationPrevention uses. There is one lock for
         * the whole companion, so calls on unrelated arrays also run one at a time.
         */
        @JvmField
        val LOCK = Any()

        /**
         * One shared instance, created when the companion is initialised. The integer argument is
         * passed to the constructor unchanged.
         */
        @JvmField
        val SWITCHED_CALLBACK = SwitchedCallback(14)

        /**
         * A shared binding of BindingSource to BindingTarget through a BindingFunction. It is
         * created once, with the companion.
         */
        @JvmField
        val CLASS_BINDING = ClassBinding(BindingSource::class.java, BindingTarget::class.java, BindingFunction(0))

        @JvmField
        val SWITCHED_HANDLER = SwitchedHandler(19)

        @JvmField
        val SWITCHED_FACTORY = SwitchedFactory(12)

        // Finds the next 0,0,1 start code in bytes[startOffset, endOffset) and returns the offset
        // of its first zero, or endOffset if none is found. startCodeFlags carries state between
        // calls on consecutive buffers: [0] means the data so far ended in 0,0,1, [1] that it
        // ended in 0,0, and [2] that it ended in 0. A start code split across buffers is reported
        // at a negative offset relative to the new buffer: startOffset - 3, - 2 or - 1.
        @JvmStatic
        fun findNalEnd(
            bytes: ByteArray?,
            startOffset: Int,
            endOffset: Int,
            startCodeFlags: BooleanArray,
        ): Int {
            // i is the scan cursor. When a start code is found inside this buffer, i itself is the
            // returned offset.
            var i = startOffset
            // A reversed range, with endOffset below startOffset, fails this check instead of
            // being treated as empty.
            Preconditions2.checkArgument(endOffset - startOffset >= 0)
            // An empty range returns at once and leaves the carried flags untouched.
            if (endOffset - startOffset == 0) return endOffset
            // The previous buffer ended with a full 0,0,1, so the start code began three bytes
            // before startOffset.
            if (startCodeFlags[0]) {
                // The flags are cleared first so the same split start code is not reported again
                // on the next call.
                resetStartCodeState(startCodeFlags)
                // Example: startOffset 0 returns -3, since all three bytes of the start code were
                // in the previous buffer.
                return i - 3
            } else if (endOffset - startOffset > 1 && startCodeFlags[1] && bytes!![i] == 1.toByte()) {
                // The previous buffer ended 0,0 and this one starts with 1, so the start code
                // began two bytes back.
                resetStartCodeState(startCodeFlags)
                // Example: startOffset 0 returns -2, with the 0,0 in the previous buffer and the 1
                // at offset 0.
                return i - 2
            } else if (endOffset - startOffset > 2 && startCodeFlags[2] && bytes!![i] == 0.toByte() && bytes[i + 1] == 1.toByte()) {
                // The previous buffer ended with 0 and this one starts 0,1, so the start code
                // began one byte back.
                resetStartCodeState(startCodeFlags)
                // Example: startOffset 0 returns -1, since only the first zero of the start code
                // was in the previous buffer.
                return i - 1
            }
            // The loop only tests bytes up to endOffset - 2. A 0,0,1 whose final 1 is the last
            // byte is therefore not returned here; flag [0] records it, and the next call reports
            // it at startOffset - 3.
            val limit = endOffset - 1
            // With endOffset 10, the last window tested covers bytes 6, 7 and 8. Byte 9 is looked
            // at only by the flag updates after the loop.
            while (i + 2 < limit) {
                // Looks for the byte pattern {0, 0, 1} by checking every third byte first.
                val value = bytes!![i + 2]
                // Byte i + 2 must be 0 or 1 for any start code to begin at i, i + 1 or i + 2. Any
                // other value lets the scan jump three bytes at once.
                if ((value.toInt() and 0xFE) == 0) {
                    // All three bytes of the window must match. A 0 or 1 at i + 2 is not enough on
                    // its own, as with 0,1,0 or 7,0,1.
                    if ((bytes[i] == 0.toByte()) &&
                        (bytes[i + 1] == 0.toByte()) &&
                        (value == 1.toByte())
                    ) {
                        // A start code found inside the buffer makes any partial match carried
                        // from the previous buffer irrelevant, so the flags are cleared before
                        // returning.
                        resetStartCodeState(startCodeFlags)
                        return i
                    } else {
                        // Together with the += 3 below, this advances by only one byte, so a start
                        // code overlapping the window just tested is still found. Example: 5,0,0,1
                        // first tests 5,0,0, then steps to 0,0,1.
                        i -= 2
                    }
                }
                // Example: bytes 9,9,7,0,0,1,9 with endOffset 7 first test the window at 0, where
                // byte 2 is 7 and is skipped. Then i becomes 3, byte 5 is 1 and bytes 3 and 4 are
                // 0, so 3 is returned.
                i += 3
            }
            // The order of these updates matters. Flag [0] reads the old [1] and [2], and [1]
            // reads the old [2], so [2] has to be overwritten last. Buffers shorter than three
            // bytes combine their bytes with the flags left by the previous call.
            if (endOffset - startOffset > 2) {
                // Example: a buffer ending 0,0,1 sets [0], even though the loop found nothing
                // because the 1 was the last byte.
                startCodeFlags[0] =
                    bytes!![endOffset - 3] == 0.toByte() &&
                    bytes[endOffset - 2] == 0.toByte() &&
                    bytes[endOffset - 1] == 1.toByte()
            } else if (endOffset - startOffset == 2) {
                // In a two-byte buffer, 0,0,1 can only be completed at the end by a 0 carried from
                // before followed by 0,1 here.
                startCodeFlags[0] =
                    (startCodeFlags[2] && bytes!![endOffset - 2] == 0.toByte() && bytes[endOffset - 1] == 1.toByte())
            } else {
                // In a one-byte buffer, a carried 0,0 followed by a 1 here completes the start
                // code.
                startCodeFlags[0] = startCodeFlags[1] && bytes!![endOffset - 1] == 1.toByte()
            }
            if (endOffset - startOffset > 1) {
                // Example: a buffer ending 5,0,0 sets [1], and [2] through the line below. A next
                // buffer that starts with 1 then returns startOffset - 2.
                startCodeFlags[1] = bytes!![endOffset - 2] == 0.toByte() && bytes[endOffset - 1] == 0.toByte()
            } else {
                // In a one-byte buffer, the trailing 0,0 needs a carried trailing 0 and this byte
                // being 0.
                startCodeFlags[1] = startCodeFlags[2] && bytes!![endOffset - 1] == 0.toByte()
            }
            // This flag always reflects only the final byte, whatever the buffer length.
            startCodeFlags[2] = bytes!![endOffset - 1] == 0.toByte()
            // Returning endOffset means no start code was found inside this buffer. The flags now
            // describe its tail for the next call.
            return endOffset
        }

        /**
         * Clears all three carry flags, which is the state with nothing pending from a previous
         * buffer. findNalEnd calls it whenever it reports a start code.
         */
        @JvmStatic
        fun resetStartCodeState(startCodeFlags: BooleanArray) {
            startCodeFlags[0] = false
            startCodeFlags[1] = false
            startCodeFlags[2] = false
        }

        /**
         * A static helper so Java callers can test a nullable string. Null and the empty string
         * both give true.
         */
        @JvmStatic
        fun isNullOrEmpty(string: String?): Boolean = string == null || string.isEmpty()

        // Parses "type/subtype" followed by parameters into a lower-cased type and subtype plus a
        // flat name, value, name, value... list. A missing type/subtype logs and returns null,
        // while a malformed parameter throws IllegalArgumentException.
        @JvmStatic
        fun parseMediaType(mediaTypeString: String): ParsedMediaType? {
            // matchAt anchors the type/subtype pattern at index 0. If the input does not begin
            // with text the pattern accepts, the result is null; a later match is never used.
            val typeMatchResult = ParsedMediaType.TYPE_SUBTYPE.matchAt(0, mediaTypeString)

            if (typeMatchResult != null) {
                // Group 1 is the type and group 2 is the subtype. The pattern itself is defined on
                // ParsedMediaType.
                val groupValues = typeMatchResult.groupValues
                // Locale.ROOT keeps lower-casing independent of the device locale. Parameter names
                // and values keep their case.
                val type = groupValues[1].lowercase(Locale.ROOT)
                val subtype = groupValues[2].lowercase(Locale.ROOT)
                // The list is filled in pairs, so its size is always even and every even index
                // holds a name.
                val parameters = ArrayList<String>()
                val typeMatcher = typeMatchResult.matcher
                // lastIndex is end() - 1, even for an empty match, so parsing resumes exactly at
                // end().
                var lastIndex = (typeMatcher.start() until typeMatcher.end()).last
                // Each pass consumes one PARAMETER match that begins right after the previous
                // match. Parameters must therefore follow one another with no unmatched text
                // between them.
                while (true) {
                    val index = lastIndex + 1
                    // Example: for "text/plain", the type match already ends at the end of the
                    // string, so the result has no parameters.
                    if (index >= mediaTypeString.length) {
                        return ParsedMediaType(mediaTypeString, type, subtype, parameters.toTypedArray())
                    }
                    // This match is also anchored, at index. Text that does not begin a parameter
                    // here fails at once instead of being skipped.
                    val parameterMatchResult = ParsedMediaType.PARAMETER.matchAt(index, mediaTypeString)
                    if (parameterMatchResult == null) {
                        // The message quotes the unparsed remainder and the whole input.
                        // parseMediaTypeOrNull turns this exception into null.
                        throw IllegalArgumentException(
                            "Parameter is not formatted correctly: \"" + mediaTypeString.substring(index) + "\" for: \"" + mediaTypeString + "\"",
                        )
                    }
                    val parameterMatcher = parameterMatchResult.matcher
                    val parameterGroups = parameterMatchResult.groups
                    val parameterName = parameterGroups.get(1)?.value
                    // A match without a name group carries no parameter and is stepped over.
                    if (parameterName == null) {
                        lastIndex = (parameterMatcher.start() until parameterMatcher.end()).last
                        continue
                    }
                    // Group 2 is one of the two value forms. Only this form has surrounding single
                    // quotes removed.
                    var parameterValue = parameterGroups.get(2)?.value
                    // Group 3 is the other value form. The !! throws if neither value group
                    // matched.
                    if (parameterValue == null) {
                        parameterValue = parameterGroups.get(3)!!.value
                    } else if (parameterValue.startsWith('\'') && parameterValue.endsWith('\'') && parameterValue.length > 2) {
                        // process single quotes
                        parameterValue = parameterValue.substring(1, parameterValue.length - 1)
                    }
                    // Duplicate names are all kept, in input order.
                    parameters.add(parameterName)
                    // Each value is stored right after its name, so for pair k the name is at
                    // index 2k and the value at 2k + 1.
                    parameters.add(parameterValue)
                    // The next pass starts at the end of this match, just as it did after the type
                    // match.
                    lastIndex = (parameterMatcher.start() until parameterMatcher.end()).last
                }
            }
            // Reached only when the type/subtype pattern did not match at index 0. The problem is
            // logged and no exception is thrown.
            Logger2.error(ErrorReporter.joinWithSuffix('"', "No subtype found for: \"", mediaTypeString))
            return null
        }

        // Only IllegalArgumentException becomes null. A missing type/subtype already yields null
        // from parseMediaType.
        @JvmStatic
        fun parseMediaTypeOrNull(mediaTypeString: String): ParsedMediaType? =
            try {
                parseMediaType(mediaTypeString)
            } catch (e: IllegalArgumentException) {
                null
            }

        /**
         * Parses an H.264 sequence parameter set held in data[nalOffset, nalLimit) into an
         * SpsInfo. All values come from one BitReader whose position advances with each read, so
         * adding, removing or reordering a read shifts every later field. Crop, aspect ratio,
         * colour and reorder values keep the defaults set below when the stream leaves them out.
         */
        @JvmStatic
        fun parseSps(
            data: ByteArray?,
            nalOffset: Int,
            nalLimit: Int,
        ): SpsInfo {
            // Starts one byte in, past the one-byte H.264 NAL header. Each flag and ue(v)/se(v)
            // value must be read in order, since later fields have no fixed position.
            val r = BitReader(data, nalOffset + 1, nalLimit)
            // The three fixed-width bytes at the start are the profile, the constraint flags and
            // the level.
            val profileIdc = r.readBits(8)
            val constraintFlags = r.readBits(8)
            val levelIdc = r.readBits(8)
            val seqParamSetId = r.readUeV()

            // Defaults
            var chromaFormatIdc = 1 // chroma_format_idc = 1 => 4:2:0
            var bitDepthLuma = 0
            var bitDepthChroma = 0
            var separateColourPlaneFlag = false

            // These profile IDs carry chroma format, bit depth and scaling matrix fields
            if (profileIdc == 100 ||
                profileIdc == 110 ||
                profileIdc == 122 ||
                profileIdc == 244 ||
                profileIdc == 44 ||
                profileIdc == 83 ||
                profileIdc == 86 ||
                profileIdc == 118 ||
                profileIdc == 128 ||
                profileIdc == 138
            ) {
                // Only a value of 3 adds the separate colour plane flag. A value of 3 also raises
                // the scaling list count below from 8 to 12.
                chromaFormatIdc = r.readUeV()
                if (chromaFormatIdc == 3) {
                    // separate_colour_plane_flag (bit)
                    separateColourPlaneFlag = r.readFlag()
                }
                // Holds bit_depth_luma_minus8 as coded, so 8-bit content gives 0. Profiles outside
                // the list above keep 0 and chroma format 1.
                bitDepthLuma = r.readUeV()
                bitDepthChroma = r.readUeV()

                // qpprime_y_zero_transform_bypass_flag (skip 1 bit, not used)
                r.skipBit()

                // seq_scaling_matrix_present_flag (1 bit)
                val scalingMatrixPresent = r.readFlag()
                // When this flag is clear, no scaling list bits follow and the next field read is
                // log2_max_frame_num_minus4.
                if (scalingMatrixPresent) {
                    // We iterate up to 8 or 12 scaling lists:
                    val numScalingLists = if (chromaFormatIdc != 3) 8 else 12
                    // Lists 0..5 hold 16 coefficients and the rest hold 64.
                    for (i in 0..<numScalingLists) {
                        // seq_scaling_list_present_flag (1 bit)
                        val scalingListPresent = r.readFlag()
                        // A list marked absent has no coded coefficients, so nothing more is read
                        // for it.
                        if (scalingListPresent) {
                            // The size is either 16 or 64 depending on i.
                            val sizeOfScalingList = if (i < 6) 16 else 64
                            // Decode/skip each coefficient
                            var lastScale = 8
                            // Both values start at 8 for each list. lastScale carries the most
                            // recent non-zero value.
                            var nextScale = 8
                            // Example: a first delta of -8 gives nextScale (8 - 8 + 256) % 256 =
                            // 0. No further deltas are then read for this list, and lastScale
                            // stays 8.
                            for (j in 0..<sizeOfScalingList) {
                                // Once nextScale reaches 0, the remaining coefficients are not
                                // coded, so no more bits are read for this list.
                                if (nextScale != 0) {
                                    val deltaScale = r.readSeV()
                                    // Adding 256 keeps the sum non-negative before %, since
                                    // Kotlin's % keeps the sign of the dividend. Example:
                                    // lastScale 8 with delta -10 gives (8 - 10 + 256) % 256 = 254.
                                    nextScale = (lastScale + deltaScale + 256) % 256
                                }
                                lastScale = if (nextScale != 0) nextScale else lastScale
                            }
                        }
                    }
                }
            }

            // log2_max_frame_num_minus4 (ue(v))
            val log2MaxFrameNumMinus4 = r.readUeV()
            // Example: a coded 0 gives a 4-bit frame_num.
            val maxFrameNumLog2 = 4 + log2MaxFrameNumMinus4

            // pic_order_cnt_type (ue(v))
            val picOrderCntType = r.readUeV()

            // Only pic_order_cnt_type 1 sets this flag.
            var deltaPicOrderAlwaysZeroFlag = false
            var offsetForRefFrame = 0

            // If picOrderCntType == 0, parse log2_max_pic_order_cnt_lsb_minus4
            // If picOrderCntType == 1, parse more fields
            if (picOrderCntType == 0) {
                // log2_max_pic_order_cnt_lsb_minus4 (ue(v))
                val log2MaxPicOrderCntLsbMinus4 = r.readUeV()
                // Example: a coded 2 gives 6.
                val maxPicLsb = 4 + log2MaxPicOrderCntLsbMinus4
                // For type 0, offsetForRefFrame receives the log2 size of the POC LSB (value + 4).
                // For other types it stays 0.
                offsetForRefFrame = maxPicLsb
            } else if (picOrderCntType == 1) {
                // delta_pic_order_always_zero_flag (1 bit)
                deltaPicOrderAlwaysZeroFlag = r.readFlag()
                // offset_for_non_ref_pic (se(v))
                r.readSeV()
                // offset_for_top_to_bottom_field (se(v))
                r.readSeV()
                // num_ref_frames_in_pic_order_cnt_cycle (ue(v))
                val numRefFramesInPicOrderCntCycle = r.readUeV()
                // The values are discarded. Reading them as ue(v) consumes the same number of bits
                // as se(v), since both use the same Exp-Golomb codeword length.
                for (i in 0.toLong()..<numRefFramesInPicOrderCntCycle) {
                    // offset_for_ref_frame[i]
                    r.readUeV()
                }
            }

            // num_ref_frames (ue(v))
            r.readUeV()
            // gaps_in_frame_num_value_allowed_flag (1 bit)
            r.skipBit()

            // pic_width_in_mbs_minus1 (ue(v)), pic_height_in_map_units_minus1 (ue(v))
            val picWidthInMbsMinus1 = r.readUeV()
            // Both sizes are coded minus one, in macroblock units. The height unit depends on the
            // frame_mbs_only flag read next.
            val picHeightInMapUnitsMinus1 = r.readUeV()

            // frame_mbs_only_flag (1 bit)
            val frameMbsOnlyFlag = if (r.readFlag()) 1 else 0
            // Without frame_mbs_only, map units are field pairs, so the height doubles. Example:
            // 34 map units give 68 macroblock rows, which is 1088 pixels.
            val frameHeightInMbs = (2 - frameMbsOnlyFlag) * (picHeightInMapUnitsMinus1 + 1)

            // If not frame_mbs_only_flag, skip mb_adaptive_frame_field_flag
            val frameMbsOnly = frameMbsOnlyFlag != 0
            // This flag is present only when fields may be coded. It must be skipped in exactly
            // that case to keep later reads aligned.
            if (!frameMbsOnly) {
                // mb_adaptive_frame_field_flag (1 bit)
                r.skipBit()
            }
            // direct_8x8_inference_flag (1 bit)
            r.skipBit()

            // Now we can compute the coded frame size
            var frameWidth = (picWidthInMbsMinus1 + 1) * 16
            // Example: picWidthInMbsMinus1 = 119 gives 1920.
            var frameHeight = frameHeightInMbs * 16

            // Check frame_cropping_flag
            val frameCroppingFlag = r.readFlag()
            // Without cropping, the size stays a whole number of macroblocks, for example 1088
            // rows for a frame 68 macroblocks high.
            if (frameCroppingFlag) {
                // The offsets are in crop units, not pixels. The units are chosen below from the
                // chroma format and the frame coding.
                val frameCropLeftOffset = r.readUeV()
                val frameCropRightOffset = r.readUeV()
                val frameCropTopOffset = r.readUeV()
                val frameCropBottomOffset = r.readUeV()

                // Determine cropping units based on chroma format
                val cropUnitX: Int
                val cropUnitY: Int
                // Monochrome cropping uses single-pixel columns, and rows double only for field
                // coding.
                if (chromaFormatIdc == 0) {
                    cropUnitX = 1
                    cropUnitY = 2 - frameMbsOnlyFlag
                } else {
                    // 4:4:4 crops by single columns, while 4:2:0 and 4:2:2 crop by pairs of
                    // columns.
                    val subWidthC = if (chromaFormatIdc == 3) 1 else 2
                    // Only 4:2:0 halves chroma vertically, so its row unit is 2. Field coding
                    // doubles the unit again. Example: 4:2:2 with field coding gives cropUnitY 1 *
                    // 2 = 2.
                    val subHeightC = if (chromaFormatIdc == 1) 2 else 1
                    cropUnitX = subWidthC
                    cropUnitY = subHeightC * (2 - frameMbsOnlyFlag)
                }

                // Example: 1088 rows, bottom offset 4, 4:2:0 frame coding (cropUnitY 2) gives
                // 1080.
                frameWidth -= (frameCropLeftOffset + frameCropRightOffset) * cropUnitX
                frameHeight -= (frameCropTopOffset + frameCropBottomOffset) * cropUnitY
            }

            // 16 is the fallback when nothing below narrows it. The VUI bitstream restriction
            // value, when present, replaces both this and the constraint-flag value.
            var maxNumReorderFrames = 16

            // This list is narrower than the one for the chroma format block. Profiles 83, 118,
            // 128 and 138 never take the constraint-flag shortcut.
            if ((
                    profileIdc == 100 ||
                        profileIdc == 110 ||
                        profileIdc == 122 ||
                        profileIdc == 244 ||
                        profileIdc == 44 ||
                        profileIdc == 86
                )
            ) {
                // 0x10 selects constraint_set3_flag from the byte read as constraintFlags.
                val ConstraintSet3 = 0x10
                // Example: constraintFlags 0x10 on profile 100 gives 0, while the same byte on
                // profile 77 keeps 16.
                if ((constraintFlags and ConstraintSet3) != 0) {
                    // constraint_set3_flag set on these profiles: no reordering
                    maxNumReorderFrames = 0
                }
            }

            // Parse VUI (if vui_parameters_present_flag is set)
            val vuiParametersPresentFlag = r.readFlag()
            // The ratio of pixel width to pixel height, kept at 1 when no aspect data is present.
            var sarWidth = 1f
            // -1 marks a colour field absent from the VUI. colorRange becomes 1 when the
            // full-range flag is set and 2 otherwise.
            var colorTransfer = -1
            var colorStandard = -1
            var colorRange = -1

            // Everything up to the bitstream restriction block must be read or skipped in order,
            // just to reach num_reorder_frames.
            if (vuiParametersPresentFlag) {
                val aspectRatioInfoPresentFlag = r.readFlag()
                if (aspectRatioInfoPresentFlag) {
                    val aspectRatioIdc = r.readBits(8)
                    // Extended SAR codes the ratio as two 16-bit numbers. Example: 4 and 3 give
                    // about 1.333.
                    if (aspectRatioIdc == 255) { // Extended_SAR
                        val sarW = r.readBits(16)
                        val sarH = r.readBits(16)
                        // A zero in either part leaves the ratio at 1 instead of dividing by zero.
                        if (sarW != 0 && sarH != 0) {
                            sarWidth = sarW.toFloat() / sarH.toFloat()
                        }
                    } else if (aspectRatioIdc < ASPECT_RATIO_TABLE.size) {
                        // The table covers indices 0..16. Larger values other than 255 are logged
                        // and leave the ratio at 1.
                        sarWidth = ASPECT_RATIO_TABLE[aspectRatioIdc]
                    } else {
                        ErrorReporter.warnWithValue(
                            aspectRatioIdc,
                            "Unexpected aspect_ratio_idc value: ",
                            "NalUnitUtil",
                        )
                    }
                }

                // overscan_info_present_flag (1 bit)
                val overscanInfoPresentFlag = r.readFlag()
                if (overscanInfoPresentFlag) {
                    // overscan_appropriate_flag (1 bit)
                    r.skipBit()
                }

                // video_signal_type_present_flag (1 bit)
                val videoSignalTypePresentFlag = r.readFlag()
                // From the video signal type, only the full-range flag is kept. video_format is
                // skipped.
                if (videoSignalTypePresentFlag) {
                    // video_format (3 bits)
                    r.skipBits(3)
                    // video_full_range_flag (1 bit)
                    colorRange = if (r.readFlag()) 1 else 2
                    // colour_description_present_flag (1 bit)
                    val colourDescriptionPresentFlag = r.readFlag()
                    // Primaries and transfer are kept only when this flag is set. Otherwise both
                    // stay -1, even though the range was already read.
                    if (colourDescriptionPresentFlag) {
                        // colour_primaries (8 bits)
                        val colorPrimaries = r.readBits(8)
                        // transfer_characteristics (8 bits)
                        val transferCharacteristics = r.readBits(8)
                        // matrix_coeffs (8 bits)
                        r.skipBits(8)

                        // The raw codes go through ColorMapping, which decides what each one
                        // becomes.
                        colorStandard = ColorMapping.colorSpaceFromPrimaries(colorPrimaries)
                        colorTransfer = ColorMapping.colorTransferFromCharacteristics(transferCharacteristics)
                    }
                }

                // chroma_loc_info_present_flag (1 bit)
                val chromaLocInfoPresentFlag = r.readFlag()
                if (chromaLocInfoPresentFlag) {
                    // chroma_sample_loc_type_top_field (ue(v))
                    r.readUeV()
                    // chroma_sample_loc_type_bottom_field (ue(v))
                    r.readUeV()
                }

                // timing_info_present_flag (1 bit)
                val timingInfoPresentFlag = r.readFlag()
                // Two 32-bit fields and one flag are skipped as 65 bits.
                if (timingInfoPresentFlag) {
                    // num_units_in_tick (32 bits)
                    // time_scale (32 bits)
                    // fixed_frame_rate_flag (1 bit)
                    r.skipBits(64 + 1)
                }

                // nal_hrd_parameters_present_flag (1 bit)
                val nalHrdParametersPresentFlag = r.readFlag()
                // NAL and VCL HRD parameters share one layout, so the same skipper handles both.
                if (nalHrdParametersPresentFlag) {
                    skipHrdParameters(r)
                }

                // vcl_hrd_parameters_present_flag (1 bit)
                val vclHrdParametersPresentFlag = r.readFlag()
                if (vclHrdParametersPresentFlag) {
                    skipHrdParameters(r)
                }

                // low_delay_hrd_flag (1 bit) (only present if hrd params are present)
                if (nalHrdParametersPresentFlag || vclHrdParametersPresentFlag) {
                    // low_delay_hrd_flag (1 bit)
                    r.skipBit()
                }

                // pic_struct_present_flag (1 bit)
                r.skipBit()

                // bitstream_restriction_flag (1 bit)
                val bitstreamRestrictionFlag = r.readFlag()
                // Only this block can set num_reorder_frames. Fields after it are never read.
                if (bitstreamRestrictionFlag) {
                    // motion_vectors_over_pic_boundaries_flag (1 bit)
                    r.skipBit()

                    // max_bytes_per_pic_denom (ue(v))
                    r.readUeV()
                    // max_bits_per_mb_denom (ue(v))
                    r.readUeV()
                    // log2_max_mv_length_horizontal (ue(v))
                    r.readUeV()
                    // log2_max_mv_length_vertical (ue(v))
                    r.readUeV()
                    // num_reorder_frames (ue(v))
                    maxNumReorderFrames = r.readUeV()
                    // max_dec_frame_buffering (ue(v))
                    r.readUeV()
                }
            }

            // Bit depths are returned as coded, minus 8. offsetForRefFrame carries the value set
            // in the pic_order_cnt_type 0 branch.
            return SpsInfo(
                profileIdc,
                constraintFlags,
                levelIdc,
                seqParamSetId,
                frameWidth,
                frameHeight,
                sarWidth,
                bitDepthLuma,
                bitDepthChroma,
                separateColourPlaneFlag,
                frameMbsOnly,
                maxFrameNumLog2,
                picOrderCntType,
                offsetForRefFrame,
                deltaPicOrderAlwaysZeroFlag,
                colorStandard,
                colorRange,
                colorTransfer,
                maxNumReorderFrames,
            )
        }

        /**
         * Moves r past one hrd_parameters structure without keeping any value. Its length depends
         * on the count read first and on each Exp-Golomb value, so it cannot be skipped as a fixed
         * number of bits.
         */
        @JvmStatic
        fun skipHrdParameters(r: BitReader) {
            // One entry is read per CPB, for cpbCntMinus1 + 1 entries in total, after 8 bits of
            // scale fields. The final skip covers four 5-bit fields, 20 bits in all.
            val cpbCntMinus1 = r.readUeV()
            // bit_rate_scale (4 bits)
            // cpb_size_scale (4 bits)
            r.skipBits(8)

            // Example: cpbCntMinus1 = 0 reads one entry, and cpbCntMinus1 = 2 reads three.
            for (i in 0..cpbCntMinus1) {
                // bit_rate_value_minus1[SchedSelIdx] (ue(v))
                r.readUeV()
                // cpb_size_value_minus1[SchedSelIdx] (ue(v))
                r.readUeV()
                // cbr_flag[SchedSelIdx] (1 bit)
                r.skipBit()
            }

            // initial_cpb_removal_delay_length_minus1 (5 bits)
            // cpb_removal_delay_length_minus1 (5 bits)
            // dpb_output_delay_length_minus1 (5 bits)
            // time_offset_length (5 bits)
            r.skipBits(20)
        }

        // Removes every emulation-prevention 3 from data[0, limit) in place, turning each 0,0,3
        // into 0,0, and returns the new length. Example: 0,0,3,1 with limit 4 becomes 0,0,1 and
        // the result is 3.
        @JvmStatic
        fun removeEmulationPrevention(
            limit: Int,
            data: ByteArray,
        ): Int {
            // emulationPreventionPositions is a shared companion buffer that grows as needed, so
            // the whole scan and compaction holds LOCK.
            val unescapedLength = synchronized(LOCK) {
                // The number of 0,0,3 patterns recorded. Each one shortens the result by a single
                // byte.
                var escapedPositionCount = 0
                var offset = 0

                // Collect the positions of every 0x000003 sequence
                while (offset < limit) {
                    // The inner loop ends with break after each recorded match or at the end of
                    // the data. The outer test then decides whether to scan again.
                    while (true) {
                        // limit - 2 leaves room for the three bytes being compared. Example: limit
                        // 5 allows matches starting at 0, 1 or 2.
                        if (offset < limit - 2) {
                            if (data[offset] != 0.toByte() ||
                                data[offset + 1] != 0.toByte() ||
                                data[offset + 2] != 3.toByte()
                            ) {
                                offset++
                                continue
                            }
                        } else {
                            // With fewer than three bytes left, no more 0,0,3 can fit, so the scan
                            // ends.
                            offset = limit
                        }
                        // offset is below limit here only when a match was found, because the
                        // end-of-data branch set it to limit.
                        if (offset < limit) {
                            // The position buffer starts at 10 entries and doubles when it is
                            // full. Its contents are only valid up to escapedPositionCount.
                            if (emulationPreventionPositions.size <= escapedPositionCount) {
                                // copyOf keeps the existing positions and fills the new half with
                                // zeros. Example: 10 entries grow to 20 on the eleventh match.
                                emulationPreventionPositions =
                                    emulationPreventionPositions.copyOf(emulationPreventionPositions.size * 2)
                            }
                            emulationPreventionPositions[escapedPositionCount] = offset
                            // Scanning resumes after the 3, so the 3 can never begin the next
                            // match.
                            offset += 3
                            escapedPositionCount++
                        }
                        break
                    }
                }

                // Example: two escapes in 10 bytes give 8.
                val resultLength = limit - escapedPositionCount
                var writeOffset = 0
                var readOffset = 0
                // The compaction pass. For each recorded match it copies the bytes before the
                // match, writes the match's two zeros, then steps past the 3.
                for (k in 0..<escapedPositionCount) {
                    val length = emulationPreventionPositions[k] - readOffset
                    // length is 0 when an escape starts right at readOffset, for example two
                    // escapes back to back. The next recorded position is always at least
                    // readOffset, so length is never negative.
                    System.arraycopy(data, readOffset, data, writeOffset, length)
                    writeOffset += length
                    // The two bytes kept from a 0,0,3 are always zero, so they are written
                    // directly rather than copied. The 3 is skipped by advancing readOffset by
                    // length + 3.
                    data[writeOffset++] = 0
                    data[writeOffset++] = 0
                    readOffset += length + 3
                }
                // Copies the tail after the last escape. Source and destination share one array,
                // and writeOffset never passes readOffset, so the forward copy does not overwrite
                // unread bytes.
                System.arraycopy(data, readOffset, data, writeOffset, resultLength - writeOffset)
                // This is the last expression of the synchronized block, so it becomes
                // unescapedLength.
                resultLength
            }
            // Bytes from the returned length up to limit keep their old contents. Only the first
            // returned-length bytes hold unescaped data.
            return unescapedLength
        }

        // Without a saved bundle, every entry of previousState is copied into an unordered map.
        // With neither, an empty state is returned.
        @JvmStatic
        fun bundleToState(
            savedState: Bundle?,
            previousState: Bundle?,
        ): RestoredState? {
            // Two formats are accepted. One is a saved bundle holding parallel keys and values
            // lists. The other is a plain bundle whose own entries become the state.
            if (savedState == null) {
                if (previousState == null) {
                    return RestoredState()
                }
                // This branch does not keep entry order, unlike the LinkedHashMap used for the
                // saved format.
                val state = HashMap<String, Any?>()
                for (key in previousState.keySet()) {
                    state[key] = previousState.get(key)
                }
                return RestoredState(state)
            }
            // The keys and values come as two parallel lists. A missing list or a length mismatch
            // gives null, not an empty state.
            val keys: ArrayList<*>? = savedState.getParcelableArrayList<Parcelable>("keys")
            val values: ArrayList<*>? = savedState.getParcelableArrayList<Parcelable>("values")
            if (keys == null || values == null || keys.size != values.size) {
                Logger2.warn("Invalid bundle passed as restored state")
                return null
            }

            val state = LinkedHashMap<String, Any?>()
            for (i in keys.indices) {
                // A non-String key throws ClassCastException. Duplicate keys keep the last value,
                // and insertion order is preserved.
                state[keys[i] as String] = values[i]
            }

            return RestoredState(state)
        }

        // The message comes before the condition. Callers build the message even when the check
        // passes.
        @JvmStatic
        @Throws(MalformedDataException::class)
        fun checkArgument(message: String?, expression: Boolean) {
            // Example: checkArgument("bad", false) throws a MalformedDataException built from
            // "bad". A true condition returns with no effect.
            if (!expression) {
                throw MalformedDataException.create(null, message)
            }
        }

        // Runs block on the current thread. A thrown exception becomes CompletedWithError instead
        // of escaping, and is rethrown only after the coroutine has completed.
        @JvmStatic
        fun invokeUndispatched(
            coroutine: ScopedCoroutine,
            receiver: ScopedCoroutine,
            block: Function2<Any?, Any?, Any?>,
        ): Any? {
            val result: Any? =
                try {
                    // A block that returns COROUTINE_SUSPENDED has not finished, and the coroutine
                    // is left uncompleted here.
                    block.invoke(receiver, coroutine)
                } catch (e: Throwable) {
                    CompletedWithError(false, e)
                }
            // If completion is waiting for children, outcome stays COROUTINE_SUSPENDED and the
            // caller treats the call as suspended.
            var outcome: Any? = SuspensionState.COROUTINE_SUSPENDED
            // Only a value produced without suspending completes the coroutine at this point.
            if (result !== outcome) {
                // makeCompletingOnce turns result into the coroutine's completion state, and the
                // branch below acts on that state.
                val state = coroutine.makeCompletingOnce(result)
                if (state !== InternalHelpers.COMPLETING_WAITING_CHILDREN) {
                    // This runs once completion is settled, before any rethrow or unboxing.
                    coroutine.afterUndispatchedCompletion()
                    // A failed completion is rethrown to the caller, not returned.
                    if (state is CompletedWithError) {
                        throw state.cause
                    }
                    // unboxState turns the completion state back into the value returned to the
                    // caller.
                    outcome = InternalHelpers.unboxState(state)
                }
            }
            return outcome
        }

        /**
         * Reads three entries of data and packs them into an nw1. Any Exception while reading
         * gives null, after its message has been added to the error trail.
         */
        @JvmStatic
        fun parsePrerequisites(data: JsonObjectNode): nw1? {
            try {
                // yd1.a is called with data, the key and 0 as the third argument.
                val impressionConditionInt: Int =
                    yd1.a(
                        data,
                        "impression_prerequisite",
                        0,
                    )
                // Codes other than 1 and 2 map to UNDEFINED, the same as 0.
                val impressionConditions =
                    when (impressionConditionInt) {
                        // Example: a stored 3 or -1 falls to the else branch and also gives
                        // UNDEFINED.
                        0 -> mw1.UNDEFINED
                        1 -> mw1.CLICK
                        2 -> mw1.NOTIFICATION_CLICK
                        else -> mw1.UNDEFINED
                    }
                // This code is mapped exactly like the impression code above.
                val clickConditionInt: Int =
                    yd1.a(
                        data,
                        "click_prerequisite",
                        0,
                    )
                val clickConditions =
                    when (clickConditionInt) {
                        0 -> mw1.UNDEFINED
                        1 -> mw1.CLICK
                        2 -> mw1.NOTIFICATION_CLICK
                        else -> mw1.UNDEFINED
                    }

                // This call passes false as the third argument, unlike the integer reads above.
                val flowEnabled =
                    yd1.a(
                        data,
                        "notification_flow_enabled",
                        false,
                    )

                return nw1(impressionConditions, clickConditions, flowEnabled)
            } catch (ex: Exception) {
                // On failure the message, or the exception class name if there is none, is
                // appended to the error trail, and null is returned.
                val es = ErrorTrail.from(ex, ex).messages
                val message = ex.message
                es.add(if (message != null) message else ex.javaClass.name)
                return null
            }
        }

        /**
         * Looks only at the first element of a JSON array. If that element is an object, a tj2 is
         * built from its rb_type and rb_amount entries; in every other case the result is null.
         */
        @JvmStatic
        fun toRewardItem(rewardItem: JsonNode): tj2? {
            if (rewardItem is JsonArrayNode) {
                val rewardItems = rewardItem.asArray().elements
                // Only the first array element is used. A non-array, an empty array or a
                // non-object first element gives null.
                if (!rewardItems.isEmpty()) {
                    val rwi = rewardItems[0] as JsonNode
                    if (rwi is JsonObjectNode) {
                        val data = rwi.asObject()
                        val rewardType = yd1.a(data, "rb_type", "")
                        val rewardAmount =
                            yd1.a(
                                data,
                                "rb_amount",
                                1,
                            )

                        return tj2(rewardType, rewardAmount)
                    }
                }
            }

            return null
        }

        /**
         * Class.forName with just a name initialises the class and uses the caller's class loader.
         * A missing class gives null.
         */
        @JvmStatic
        fun loadClass(className: String): Class<*>? {
            // After any unexpected Throwable has been recorded for this class, every reflection
            // helper returns null at once. Expected misses such as ClassNotFoundException return
            // null without recording.
            if (ReflectionFailures.failed.contains(VideoUtil::class.java)) return null
            try {
                return Class.forName(
                    className,
                )
            } catch (e: ClassNotFoundException) {
                return null
            } catch (e: Throwable) {
                // Errors such as LinkageError or a failing static initialiser end up here. They
                // disable every later call of the helpers that check ReflectionFailures for this
                // class.
                ReflectionFailures.record(VideoUtil::class.java, e)
                return null
            }
        }

        /**
         * Finds a public method by name and exact parameter types, including inherited methods.
         */
        @JvmStatic
        fun getMethodSafe(clazz: Class<*>, name: String, vararg paramTypes: Class<*>): Method? {
            if (ReflectionFailures.failed.contains(VideoUtil::class.java)) return null
            try {
                return clazz.getMethod(name, *paramTypes)
            } catch (e: NoSuchMethodException) {
                return null
            } catch (e: Throwable) {
                ReflectionFailures.record(VideoUtil::class.java, e)
                return null
            }
        }

        /**
         * Finds a method declared by clazz itself, of any visibility. Inherited methods are not
         * found.
         */
        @JvmStatic
        fun getDeclaredMethodSafe(clazz: Class<*>, name: String, vararg paramTypes: Class<*>): Method? {
            if (ReflectionFailures.failed.contains(VideoUtil::class.java)) return null
            try {
                return clazz.getDeclaredMethod(name, *paramTypes)
            } catch (e: NoSuchMethodException) {
                return null
            } catch (e: Throwable) {
                ReflectionFailures.record(VideoUtil::class.java, e)
                return null
            }
        }

        /**
         * Invokes method on obj with params and maps expected failures to null. A method that
         * really returns null looks the same to the caller as a failed call.
         */
        @JvmStatic
        fun invokeSafe(clazz: Class<*>?, method: Method?, obj: Any?, vararg params: Any?): Any? {
            if (ReflectionFailures.failed.contains(VideoUtil::class.java)) return null
            try {
                // A null class or method throws here and is recorded, which disables later
                // reflection calls.
                val targetClass = clazz!!
                val targetMethod = method!!
                // An obj that is not an instance of clazz throws ClassCastException and is
                // recorded. A null obj is passed through for static methods.
                val casted = if (obj != null) targetClass.cast(obj) else obj
                // params are spread into Method.invoke. A count or type mismatch throws
                // IllegalArgumentException, which the catch-all below records.
                return targetMethod.invoke(casted, *params)
            } catch (e: IllegalAccessException) {
                // Access failures are expected, so they give null without disabling reflection.
                return null
            } catch (e: InvocationTargetException) {
                // An exception thrown by the invoked method gives null without disabling
                // reflection.
                return null
            } catch (e: Throwable) {
                ReflectionFailures.record(VideoUtil::class.java, e)
                return null
            }
        }

        @JvmStatic
        fun arrayIterator(array: Array<Any?>): ObjectArrayIterator = ObjectArrayIterator(array)

        /**
         * Follows inline descriptors down to the one that decides how a map key is encoded.
         * classifyKind uses the kind of the result to choose between map and list encoding.
         */
        @JvmStatic
        fun unwrapInline(
            inlineKeyRegistry: Registry,
            ir: AdInstance,
        ): Registry {
            // Inline descriptors are unwrapped through element 0 until a non-inline descriptor is
            // reached.
            if (inlineKeyRegistry.kind == ContextualKind.INSTANCE) {
                // A contextual descriptor is looked up through its captured class, when it has
                // one.
                val caps = InternalHelpers.capturedClass(inlineKeyRegistry)
                if (caps != null) {
                    AdInstance.getContextual(ir, caps)
                    return inlineKeyRegistry
                }
            } else if (inlineKeyRegistry.isInline) {
                // Each call removes one inline layer by taking element 0, so nested inline
                // wrappers are unwrapped in turn.
                return unwrapInline(inlineKeyRegistry.getElementDescriptor(0), ir)
            }

            // Any other descriptor, or a contextual one without a captured class, is returned
            // unchanged.
            return inlineKeyRegistry
        }

        /**
         * Chooses how a property is encoded from its descriptor kind. Polymorphic kinds are
         * checked first, then lists, then maps; everything else is encoded as an object.
         */
        @JvmStatic
        fun classifyKind(
            kindKey: JsonFormat,
            propertyRegistry: Registry,
        ): EncodingMode {
            val kind = propertyRegistry.kind
            return when {
                kind is PolymorphicKindType -> EncodingMode.POLY_OBJ
                kind == StructureKinds.LIST -> EncodingMode.LIST
                kind == StructureKinds.MAP -> {
                    // Element 0 of a map descriptor is its key. Inline key wrappers are removed
                    // before the key's kind is checked.
                    val mapKey = unwrapInline(propertyRegistry.getElementDescriptor(0), kindKey.module)
                    val mapKeyKind = mapKey.kind
                    // Map keys must be primitive or enum. Other keys are encoded as a list when
                    // structured map keys are allowed and rejected otherwise.
                    if ((mapKeyKind !is PrimitiveKindType) && (mapKeyKind != EnumKind.INSTANCE)) {
                        // Example: a map keyed by a class type gives LIST when
                        // allowStructuredMapKeys is true, and throws otherwise.
                        if (kindKey.configuration.allowStructuredMapKeys) {
                            EncodingMode.LIST
                        } else {
                            throw KeyKindErrors.invalidKeyKind(mapKey)
                        }
                    } else {
                        EncodingMode.MAP
                    }
                }
                else -> EncodingMode.OBJ
            }
        }

        /**
         * Returns a continuation for state. It is either a reused one taken from the reusable slot
         * of state, or a new CancellableResumable. Mode 1 is used for states that are not
         * DispatchedResumable, and mode 2 when nothing can be reused.
         */
        @JvmStatic
        fun tryResumeState(state: Resumable?): CancellableResumable? {
            // Anything that is not a DispatchedResumable gets a new continuation in mode 1.
            if (state !is DispatchedResumable) return CancellableResumable(1, state)

            // The marker written into the slot to show that it has been taken.
            val g = DispatchSymbols.REUSABLE_CLAIMED
            val reusable = DispatchedResumable.REUSABLE_CONTINUATION

            var result: CancellableResumable? = null
            var claimed: CancellableResumable? = null

            // The slot holds null (unclaimed), a reusable continuation, the claimed marker or a
            // Throwable. The loop spins while it holds the marker or a Throwable.
            outer@ while (true) {
                // Each pass reads the slot once and acts on that single snapshot.
                val set = reusable.get(state)
                if (set == null) {
                    // An empty slot is marked as claimed. There is nothing to reuse, so a new
                    // continuation is made at the end.
                    reusable.set(state, g)
                    claimed = null
                    break
                }
                // The compareAndSet is retried only while the slot still holds the same
                // continuation. Otherwise the outer loop re-reads it.
                if (set is CancellableResumable) {
                    do {
                        // Only the thread whose compareAndSet succeeds takes the continuation, so
                        // one reusable continuation is never handed out twice.
                        if (reusable.compareAndSet(state, set, g)) {
                            claimed = set
                            break@outer
                        }
                    } while (reusable.get(state) === set)
                    continue
                }
                // Already claimed or cancelled: keep spinning until the slot changes
                if (set !== g && set !is Throwable) {
                    // Any other slot value goes to StateChecks.failWith. If that call returns, the
                    // result is null.
                    StateChecks.failWith(set, "Inconsistent state ")
                    return null
                }
            }

            if (claimed != null) {
                val stateUpdater = CancellableResumable.STATE
                val current = stateUpdater.get(claimed)
                // A continuation already resumed with an idempotent token cannot be reused, so it
                // is detached and a fresh one is made in mode 2.
                if (current is CompletedResumption && current.idempotentResume != null) {
                    claimed.detachChild()
                } else {
                    // Resets the decision/index word and the state so the reused continuation
                    // starts active again.
                    CancellableResumable.DECISION_AND_INDEX.set(claimed, 536870911)
                    stateUpdater.set(claimed, ActiveState.INSTANCE)
                    result = claimed
                }
                if (result != null) {
                    return result
                }
            }

            // Reached when the slot was empty or when the claimed continuation had to be detached.
            return CancellableResumable(2, state)
        }

        /**
         * Builds a string from template by replacing each %s in turn with the next argument. It
         * never fails because of an argument: null becomes "null", and a toString that throws is
         * replaced by a marker.
         */
        @JvmStatic
        fun lenientFormat(
            template: String,
            vararg args: Any?,
        ): String {
            // The vararg array is overwritten with strings. A Java caller that passes its own
            // array sees those elements replaced, while a Kotlin spread passes a copy.
            @Suppress("UNCHECKED_CAST")
            val replacements = args as Array<Any?>
            // The arguments are stringified in place. A toString that throws is logged and
            // replaced by "<Class@hash threw ExceptionClass>".
            for (index in replacements.indices) {
                val arg = replacements[index]
                replacements[index] =
                    if (arg == null) {
                        "null"
                    } else {
                        try {
                            arg.toString()
                        } catch (e: Exception) {
                            // identityHashCode avoids calling the object's own hashCode, which
                            // might also throw.
                            val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                            Logger.getLogger("com.google.common.base.Strings")
                                .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                            StringBuilders.startWith("<", objectToString, " threw ").append(e.javaClass.name).append(">").toString()
                        }
                    }
            }

            // The capacity assumes about 16 characters per argument. It is only an initial size.
            val builder = StringBuilder(replacements.size * 16 + template.length)
            var templateStart = 0
            var argIndex = 0
            while (argIndex < replacements.size) {
                // Only "%s" is recognised. Example: ("a %s b %s", 1) gives "a 1 b %s".
                val placeholderStart = template.indexOf("%s", templateStart)
                // Having fewer placeholders than arguments ends the substitution early. The
                // remaining arguments are appended after the template.
                if (placeholderStart == -1) {
                    break
                }

                builder.append(template, templateStart, placeholderStart)
                builder.append(replacements[argIndex])
                // Skips the two characters of %s.
                templateStart = placeholderStart + 2
                argIndex++
            }
            // The rest of the template is copied as is, including any %s left without an argument.
            builder.append(template, templateStart, template.length)

            // Arguments without a placeholder are appended in brackets
            if (argIndex < replacements.size) {
                // Example: ("x %s", 1, 2, 3) gives "x 1 [2, 3]".
                builder.append(" [")
                builder.append(replacements[argIndex])
                for (i in argIndex + 1..<replacements.size) {
                    builder.append(", ")
                    builder.append(replacements[i])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        /**
         * The ClassReference must be a ClassBasedContainer, or the cast throws ClassCastException.
         * Primitive classes come back as primitives; getBoxedClass below maps them to wrappers.
         */
        @JvmStatic
        fun getJavaClass(kClass: ClassReference): Class<*> =
            (kClass as ClassBasedContainer).jClass

        // Primitive classes map to their wrappers, with void mapping to Void. Non-primitive
        // classes are returned unchanged.
        @JvmStatic
        fun getBoxedClass(kClass: ClassReference): Class<*> {
            val jClass = (kClass as ClassBasedContainer).jClass
            if (!jClass.isPrimitive) {
                return jClass
            }
            // The names matched are those that Class.getName reports for primitive classes.
            // Example: the int class gives Integer.
            return when (jClass.name) {
                "boolean" -> java.lang.Boolean::class.java
                "char" -> java.lang.Character::class.java
                "byte" -> java.lang.Byte::class.java
                "short" -> java.lang.Short::class.java
                "int" -> java.lang.Integer::class.java
                "float" -> java.lang.Float::class.java
                "long" -> java.lang.Long::class.java
                "double" -> java.lang.Double::class.java
                "void" -> java.lang.Void::class.java
                else -> jClass
            }
        }

        /**
         * Returns the first installed provider named in SECURITY_PROVIDER_NAMES, or null if none
         * of them is installed.
         */
        @JvmStatic
        fun findSecurityProvider(): Provider? {
            // The array's order is the priority order, and the first installed provider wins. The
            // range 0..2 must match the array's length.
            for (i in 0..2) {
                // Security.getProvider returns null for a name that is not installed, and the
                // search then moves on to the next name.
                val provider = Security.getProvider(SECURITY_PROVIDER_NAMES[i])
                if (provider != null) {
                    return provider
                }
            }
            return null
        }

        /**
         * Parses an HEVC sequence parameter set from data[nalOffset, nalLimit) into an HevcSpsInfo
         * holding the profile, tier, level, bit depths, cropped picture size, aspect ratio,
         * reorder depth and colour fields. Many fields are read only to move past them. The
         * reference picture set and long-term picture sections must be walked in full because
         * their sizes depend on their contents. Counts that size arrays are checked with
         * checkArgument, which throws MalformedDataException on a bad value.
         */
        @JvmStatic
        fun parseHevcSps(
            data: ByteArray?,
            nalOffset: Int,
            nalLimit: Int,
        ): HevcSpsInfo {
            // Starts two bytes in, past the two-byte HEVC NAL header. Every field must be consumed
            // in order, even when its value is unused, because positions in the bitstream are
            // purely sequential.
            val bitArray =
                BitReader(data, nalOffset + 2, nalLimit)

            // skip vps id
            bitArray.skipBits(4)

            // This is read as a value because it decides how many sub-layer entries follow and
            // where the reorder loop starts.
            val maxSubLayersMinus1 = bitArray.readBits(3)

            bitArray.skipBit() // temporal id nesting flag

            val generalProfileSpace = bitArray.readBits(2)

            val generalTierFlag: Boolean = bitArray.readFlag()

            val generalProfileIdc = bitArray.readBits(5)

            // The first flag read lands in bit 0, so the bit order is reversed compared with the
            // stream.
            var generalProfileCompatibilityFlags = 0
            // Example: if only the second flag read is set, the result is 2.
            for (i in 0..31) {
                if (bitArray.readFlag()) {
                    generalProfileCompatibilityFlags =
                        generalProfileCompatibilityFlags or (1 shl i)
                }
            }

            // Six constraint bytes, kept in stream order.
            val generalConstraintsFlags = IntArray(6)
            for (i in 0..5) {
                generalConstraintsFlags[i] = bitArray.readBits(8)
            }

            val generalLevelIdc = bitArray.readBits(8)

            // Read sub-layer flags and skip their data
            var subLayersSize = 0
            // Sub-layer profile and level data is only skipped. Its size is summed here and
            // skipped together with the alignment bits below. The order of these skips does not
            // change the final position.
            for (i in 0..<maxSubLayersMinus1) {
                // Each present profile adds 89 bits and each present level adds 8 bits. Example:
                // one sub-layer with both present adds 97.
                val subLayerProfilePresentFlag = bitArray.readFlag()
                if (subLayerProfilePresentFlag) {
                    subLayersSize += 89
                }
                val subLayerLevelPresentFlag = bitArray.readFlag()
                if (subLayerLevelPresentFlag) {
                    subLayersSize += 8
                }
            }
            bitArray.skipBits(subLayersSize)
            // The reserved two-bit entries fill the remaining slots up to 8. Example:
            // maxSubLayersMinus1 = 2 skips 12 bits.
            if (maxSubLayersMinus1 > 0) {
                bitArray.skipBits((8 - maxSubLayersMinus1) * 2)
            }
            // seq_parameter_set_id
            bitArray.readUeV()
            val chromaFormatIdc = bitArray.readUeV()
            if (chromaFormatIdc == 3) {
                bitArray.skipBit() // separate_colour_plane_flag
            }
            // Holds the coded picture size in luma samples, reduced below by the conformance
            // window. Example: 1088 rows with bottom offset 4 in 4:2:0 (subHeightC 2) gives 1080.
            var widthMinusReadUeV = bitArray.readUeV()
            var heightMinusReadUeV = bitArray.readUeV()
            if (bitArray.readFlag()) {
                val confWinLeftOffset = bitArray.readUeV()
                val confWinRightOffset = bitArray.readUeV()
                val confWinTopOffset = bitArray.readUeV()
                val confWinBottomOffset = bitArray.readUeV()
                // For chroma formats 0 and 3, both units are 1. For 4:2:2, only the width unit is
                // 2.
                val subWidthC = if (chromaFormatIdc == 1 || chromaFormatIdc == 2) 2 else 1
                val subHeightC = if (chromaFormatIdc == 1) 2 else 1
                // Example: in 4:2:2, a left offset of 2 removes 4 columns, while a top offset of 2
                // removes only 2 rows.
                widthMinusReadUeV -= (confWinLeftOffset + confWinRightOffset) * subWidthC
                heightMinusReadUeV -= (confWinTopOffset + confWinBottomOffset) * subHeightC
            }
            val bitDepthLumaMinus8 = bitArray.readUeV()
            val bitDepthChromaMinus8 = bitArray.readUeV()
            val log2MaxPicOrderCntLsbMinus4 = bitArray.readUeV()
            val subLayerOrderingInfoPresentFlag = bitArray.readFlag()
            // Without per-sub-layer info, only the highest sub-layer's values are coded. The loop
            // runs at least once, so maxNumReorderPics ends up at 0 or more.
            var i = if (subLayerOrderingInfoPresentFlag) 0 else maxSubLayersMinus1
            var maxNumReorderPics = -1
            // Example: with maxSubLayersMinus1 = 2 and no per-sub-layer info, only i = 2 is read,
            // a single set of three values.
            while (i <= maxSubLayersMinus1) {
                // sps_max_dec_pic_buffering_minus1
                bitArray.readUeV()
                // max_num_reorder_pics
                maxNumReorderPics = Math.max(bitArray.readUeV(), maxNumReorderPics)
                // sps_max_latency_increase_plus1
                bitArray.readUeV()
                i++
            }
            // These block size and depth values are read only to advance the reader. None of them
            // is returned.
            val log2MinLumaCodingBlockSizeMinus3 = bitArray.readUeV()
            val log2DiffMaxMinLumaCodingBlockSize = bitArray.readUeV()
            val log2MinLumaTransformBlockSizeMinus2 = bitArray.readUeV()
            val log2DiffMaxMinLumaTransformBlockSize = bitArray.readUeV()
            val maxTransformHierarchyDepthInter = bitArray.readUeV()
            val maxTransformHierarchyDepthIntra = bitArray.readUeV()
            val scalingListEnabledFlag = bitArray.readFlag()
            if (scalingListEnabledFlag) {
                val scalingListDataPresentFlag = bitArray.readFlag()
                if (scalingListDataPresentFlag) {
                    // Covers four sizes with up to six matrices each, but sizeId 3 visits only
                    // two.
                    for (sizeId in 0..3) {
                        var matrixId = 0
                        while (matrixId < 6) {
                            // A clear flag means the list is predicted from another list, so only
                            // a ue(v) delta is coded for it.
                            val scalingListPredModeFlag = bitArray.readFlag()
                            if (!scalingListPredModeFlag) {
                                // scaling_list_pred_matrix_id_delta
                                bitArray.readUeV()
                            } else {
                                // The coefficient count is 16 for sizeId 0 and 64 for all larger
                                // sizes, because 1 << 6 is already 64.
                                val coefNum = Math.min(64, 1 shl (4 + (sizeId shl 1)))
                                // Only sizeIds 2 and 3 carry a separate DC coefficient.
                                if (sizeId > 1) {
                                    // scaling_list_dc_coef_minus8
                                    bitArray.readSeV()
                                }
                                // Example: sizeId 1 reads 64 deltas, and sizeId 0 reads 16.
                                for (k in 0..<coefNum) {
                                    // scaling_list_delta_coef
                                    bitArray.readSeV()
                                }
                            }
                            // sizeId 3 visits only matrices 0 and 3.
                            matrixId += if (sizeId == 3) 3 else 1
                        }
                    }
                }
            }

            // Flags
            bitArray.skipBits(2)
            // Pulse code modulation parameters
            if (bitArray.readFlag()) {
                // pcm_sample_bit_depth_luma_minus1, pcm_sample_bit_depth_chroma_minus1
                bitArray.skipBits(8)
                // log2_min_pcm_luma_coding_block_size_minus3
                bitArray.readUeV()
                // log2_diff_max_min_pcm_luma_coding_block_size
                bitArray.readUeV()
                // pcm_loop_filter_disabled_flag
                bitArray.skipBit()
            }
            // The set count is limited to 0..64, and any other value throws before any array is
            // sized from it.
            val shortTermRefPicSetCount = bitArray.readUeV()
            checkArgument("Invalid num_short_term_ref_pic_sets: $shortTermRefPicSetCount", shortTermRefPicSetCount in 0..64)
            // These hold the delta lists of the previous set, from which a predicted set is built.
            var shortTermPicsNegative = IntArray(0)
            var shortTermPicsPositive = IntArray(0)
            // Both stay -1 until the first set is read. Set 0 never takes the predicted branch, so
            // the -1 values are never used to size arrays.
            var previousPicNegativeCount = -1
            var previousPicPositiveCount = -1
            for (setIndex in 0..<shortTermRefPicSetCount) {
                // Only sets after the first can carry the inter-set prediction flag, so for set 0
                // the flag is not read.
                if (setIndex != 0 && bitArray.readFlag()) {
                    // Set predicted from the previous one
                    val currentPicNegativeCount =
                        previousPicNegativeCount + previousPicPositiveCount

                    // deltaRps has the sign from the first flag and magnitude abs_minus1 + 1.
                    // Example: sign flag 1 with 0 coded gives -1.
                    val deltaRps =
                        (1 - (if (bitArray.readFlag()) 1 else 0) * 2) *
                            (
                                bitArray.readUeV() +
                                    1
                            )

                    // Inter-RPS prediction. This count is the total number of pictures in the
                    // previous set (negatives plus positives). The loop below reads one extra flag
                    // for the reference picture itself, at index currentPicNegativeCount.
                    val flagCount = currentPicNegativeCount + 1
                    // Keeps the previous negatives because shortTermPicsNegative is replaced at
                    // 1281 before the positive list, which still needs them, is built.
                    val previousNegative = shortTermPicsNegative
                    // used indices 0..prevNeg-1 refer to the previous negatives,
                    // prevNeg..prevNeg+prevPos-1 to the previous positives, and the last index to
                    // the reference picture itself.
                    val used = BooleanArray(flagCount)
                    // Reads flagCount flags, for indices 0 through currentPicNegativeCount: one
                    // per previous picture plus one for the reference picture itself.
                    for (ref in 0..currentPicNegativeCount) {
                        val usedByCurrPic = bitArray.readFlag()
                        if (!usedByCurrPic) {
                            // use_delta_flag
                            used[ref] = bitArray.readFlag()
                        } else {
                            used[ref] = true
                        }
                    }

                    // Each array is sized for every candidate, so neither list can run past its
                    // end. copyOf trims both afterwards.
                    val negative = IntArray(flagCount)
                    val positive = IntArray(flagCount)
                    // Example: previous negatives -1 and -3, previous positive 1, deltaRps -1 and
                    // every flag set give the negatives -1, -2 and -4 and no positives.
                    var negativeCount = 0
                    // The new negative list is built as shifted previous positives from far to
                    // near, then deltaRps, then shifted previous negatives. This keeps entries in
                    // order of decreasing deltaPoc.
                    for (item in previousPicPositiveCount - 1 downTo 0) {
                        val deltaPoc = shortTermPicsPositive[item] + deltaRps
                        if (deltaPoc < 0 && used[previousPicNegativeCount + item]) {
                            negative[negativeCount] = deltaPoc
                            negativeCount++
                        }
                    }
                    if (deltaRps < 0 && used[currentPicNegativeCount]) {
                        negative[negativeCount] = deltaRps
                        negativeCount++
                    }
                    for (item in 0..<previousPicNegativeCount) {
                        val deltaPoc = previousNegative[item] + deltaRps
                        if (deltaPoc < 0 && used[item]) {
                            negative[negativeCount] = deltaPoc
                            negativeCount++
                        }
                    }
                    shortTermPicsNegative = negative.copyOf(negativeCount)

                    var positiveCount = 0
                    // The positive list mirrors the negative one: shifted previous negatives from
                    // far to near, then deltaRps, then shifted previous positives.
                    for (item in previousPicNegativeCount - 1 downTo 0) {
                        val deltaPoc = previousNegative[item] + deltaRps
                        if (deltaPoc > 0 && used[item]) {
                            positive[positiveCount] = deltaPoc
                            positiveCount++
                        }
                    }
                    if (deltaRps > 0 && used[currentPicNegativeCount]) {
                        positive[positiveCount] = deltaRps
                        positiveCount++
                    }
                    for (item in 0..<previousPicPositiveCount) {
                        val deltaPoc = shortTermPicsPositive[item] + deltaRps
                        if (deltaPoc > 0 && used[previousPicNegativeCount + item]) {
                            positive[positiveCount] = deltaPoc
                            positiveCount++
                        }
                    }
                    shortTermPicsPositive = positive.copyOf(positiveCount)
                    previousPicPositiveCount = positiveCount
                    // The counts are updated only after both lists are built, because every loop
                    // above is bounded by the previous set's counts.
                    previousPicNegativeCount = negativeCount
                } else {
                    // number of negative pics
                    previousPicNegativeCount = bitArray.readUeV()
                    // number of positive pics
                    previousPicPositiveCount = bitArray.readUeV()
                    // Both counts are limited to 0..16, and a value outside that range throws
                    // MalformedDataException. This also bounds the array sizes used by later
                    // predicted sets.
                    checkArgument("Invalid num_negative_pics: $previousPicNegativeCount", previousPicNegativeCount in 0..16)
                    checkArgument("Invalid num_positive_pics: $previousPicPositiveCount", previousPicPositiveCount in 0..16)
                    shortTermPicsNegative =
                        IntArray(previousPicNegativeCount)
                    for (item in 0..<previousPicNegativeCount) {
                        // Negative deltas accumulate downwards. Example: delta_minus1 values 0 and
                        // 1 give -1 and -3. Positives accumulate upwards, so the same values give
                        // 1 and 3.
                        shortTermPicsNegative[item] =
                            (if (item > 0) shortTermPicsNegative[item - 1] else 0) - (bitArray.readUeV() + 1)
                        // used_by_curr_pic
                        bitArray.skipBit()
                    }
                    shortTermPicsPositive =
                        IntArray(previousPicPositiveCount)
                    for (item in 0..<previousPicPositiveCount) {
                        val prev = if (item > 0) shortTermPicsPositive[item - 1] else 0
                        shortTermPicsPositive[item] = bitArray.readUeV() + 1 + prev
                        // used_by_curr_pic
                        bitArray.skipBit()
                    }
                }
            }
            val longTermRefPicsPresent = bitArray.readFlag()
            if (longTermRefPicsPresent) {
                val longTermRefPicCount = bitArray.readUeV()
                checkArgument("Invalid num_long_term_ref_pics_sps: $longTermRefPicCount", longTermRefPicCount in 0..32)
                // Each entry is a POC LSB of log2MaxPicOrderCntLsbMinus4 + 4 bits plus a one-bit
                // flag. Example: a value of 4 skips 9 bits per entry.
                for (item in 0..<longTermRefPicCount) {
                    // lt_ref_pic_poc_lsb_sps and used_by_curr_pic_lt_sps_flag
                    bitArray.skipBits(log2MaxPicOrderCntLsbMinus4 + 5)
                }
            }
            // Flags

            bitArray.skipBits(2)

            // vui parameters
            val backupVuiPresentFlag = bitArray.readFlag()
            // The defaults and the aspect ratio handling are the same as in parseSps, including
            // the use of ASPECT_RATIO_TABLE.
            var pixelWidthHeightRatio = 1f
            var colorTransfer = -1
            var colorStandard = -1
            var colorRange = -1
            // The VUI is read only as far as field_seq_flag. Later VUI fields are not read.
            if (backupVuiPresentFlag) {
                val aspectRatioPresentFlag = bitArray.readFlag()
                if (aspectRatioPresentFlag) {
                    val aspectRatioIdc = bitArray.readBits(8)
                    if (aspectRatioIdc == 255) {
                        val sarWidth = bitArray.readBits(16)
                        val sarHeight = bitArray.readBits(16)
                        if (sarWidth != 0 && sarHeight != 0) {
                            pixelWidthHeightRatio = sarWidth.toFloat() / sarHeight.toFloat()
                        }
                    } else if (aspectRatioIdc < ASPECT_RATIO_TABLE.size) {
                        pixelWidthHeightRatio = ASPECT_RATIO_TABLE[aspectRatioIdc]
                    } else {
                        ErrorReporter.warnWithValue(
                            aspectRatioIdc,
                            "Unexpected aspect_ratio_idc value: ",
                            "NalUnitUtil",
                        )
                    }
                }
                val overscanInfoPresentFlag = bitArray.readFlag()
                if (overscanInfoPresentFlag) {
                    bitArray.skipBit() // overscan_appropriate_flag
                }
                val videoSignalTypePresentFlag = bitArray.readFlag()
                if (videoSignalTypePresentFlag) {
                    // video format
                    bitArray.skipBits(3)

                    // 1 when the full-range flag is set and 2 when it is clear, as in parseSps.
                    colorRange = if (bitArray.readFlag()) 1 else 2

                    val colorDescriptionPresentFlag = bitArray.readFlag()

                    if (colorDescriptionPresentFlag) {
                        val colorPrimaries = bitArray.readBits(8)
                        val transferCharacteristics = bitArray.readBits(8)
                        // matrix coeffs
                        bitArray.skipBits(8)

                        colorStandard = ColorMapping.colorSpaceFromPrimaries(colorPrimaries)
                        colorTransfer =
                            ColorMapping.colorTransferFromCharacteristics(transferCharacteristics)
                    }
                }
                val chromaLocInfoPresentFlag = bitArray.readFlag()
                if (chromaLocInfoPresentFlag) {
                    bitArray.readUeV() // chroma_sample_loc_type_top_field
                    bitArray.readUeV() // chroma_sample_loc_type_bottom_field
                }
                // neutral chroma, we skip
                bitArray.skipBit()
                // field_seq_flag: frames are coded as fields, so the height doubles
                heightMinusReadUeV = if (bitArray.readFlag()) heightMinusReadUeV * 2 else heightMinusReadUeV
            }
            // The bit depths are returned as coded, minus 8, so 8-bit content gives 0.
            return HevcSpsInfo(
                generalProfileSpace,
                generalTierFlag,
                generalProfileIdc,
                generalProfileCompatibilityFlags,
                bitDepthLumaMinus8,
                bitDepthChromaMinus8,
                generalConstraintsFlags,
                generalLevelIdc,
                widthMinusReadUeV,
                heightMinusReadUeV,
                pixelWidthHeightRatio,
                maxNumReorderPics,
                colorStandard,
                colorRange,
                colorTransfer,
            )
        }
import android.os.Bundle
import android.os.Parcelable
import dramerex.mw1
import dramerex.nw1
import dramerex.tj2
import dramerex.yd1

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.Provider
import java.security.Security
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

