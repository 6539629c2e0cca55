package unnamed;

/**
 * Classification des erreurs lors d'un accès à un contenu.
 */
public enum StorageError {

    /** Provider indisponible. */
    PROVIDER_MISSING,

    /** Refus de permission côté OEM. */
    OEM_PERMISSION,

    /** Média en attente ou envoyé à la corbeille. */
    PENDING_OR_TRASHED,

    /** Volume de stockage indisponible. */
    VOLUME_UNAVAILABLE,

    /** Stockage en lecture seule. */
    READ_ONLY,

    /** Entrée absente. */
    NOT_FOUND,

    /** Contenu cloud indisponible. */
    CLOUD_UNAVAILABLE,

    /** Échec d'entrée/sortie sur le média. */
    MEDIA_IO_ERROR,

    /** Erreur non classée. */
    UNKNOWN;

    /**
     * Matches messages such as: ID "123" is not found. Only digits are allowed inside the quotes.
     */
    public static final kotlin.text.Regex NOT_FOUND_PATTERN = new kotlin.text.Regex(
        "ID \"\\d+\" is not found"
    );
}
