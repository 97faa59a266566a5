/*
 * Reads one JSON element by peeking at the lexer's next token code. Codes 0 and 1 go to readValue
 * with false and true, 6 to readObject with the recursion scope and 8 to readArray. Any other code
 * fails.
 */
package unnamed

class JsonValueReader(reader: JsonTreeReader) {
    val reader: JsonTreeReader = reader

    suspend fun read(input: DeepRecursiveScope<Unit, JsonElement>): JsonElement {
        val self =
            reader.lexer as AbstractJsonLexer

        // Dispatches on the lexer's next token code.
        return when (self.peekNextToken().toInt()) {

            1 -> reader.readValue(
                true,
            )

            0 -> reader.readValue(
                false,
            )

            6 -> JsonTreeReader.readObject(reader, input)
            8 -> reader.readArray()

            else -> self.fail(
                "Can\'t begin reading element, unexpected token"
            )
        }
    }
}
