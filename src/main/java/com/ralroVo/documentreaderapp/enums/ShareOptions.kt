package com.ralroVo.documentreaderapp.enums

/** The apps a file can be shared to; the name is shown in the chooser title. */
enum class ShareOptions { WHATSAPP, SKYPE, TEAM, GMAIL, OTHER }
